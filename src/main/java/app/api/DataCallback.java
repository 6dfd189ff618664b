/*
 * Receives either a mapped API error or a typed result for each delivery.
 */
package app.api;

import com.pelsatro.goddess.NetworkResponse.ApiErrorMapper;

public interface DataCallback<T> {

    void onError(ApiErrorMapper.ApiException e);

    void onNext(T response);
}
