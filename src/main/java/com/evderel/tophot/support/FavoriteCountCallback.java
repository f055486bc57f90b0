/*
 * Retrofit callback for favorite-count submissions whose success and failure handlers ignore the
 * reply.
 */
package com.evderel.tophot.support;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class FavoriteCountCallback implements Callback<Object> {
    @Override
    public void success(Object o, Response response) {
    }

    @Override
    public void failure(RetrofitError retrofitError) {
    }
}
