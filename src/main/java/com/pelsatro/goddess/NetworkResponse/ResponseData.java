/*
 * Abstract contract for a response holder that stores and returns one T.
 */
package com.pelsatro.goddess.NetworkResponse;

public abstract class ResponseData<T>
{
	public abstract T getData();
	public abstract void setData(T data);
	
}
