/*
 * A Retrofit GET whose full address the caller passes in; the body is read as a list of
 * ReportPanel rows.
 */
package com.sellaza.retailergear.utils;

import com.sellaza.retailergear.model.ReportPanel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiInterface {

    @GET
    Call<ArrayList<ReportPanel>> getAuth(@Url String url);
}
