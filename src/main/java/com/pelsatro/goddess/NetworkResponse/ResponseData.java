package com.pelsatro.goddess.NetworkResponse;

public abstract class ResponseData
{
	/**
	 * Subclasses decide how the payload is stored and returned.
	 */
	public abstract Object getData();
	public abstract void setData(Object data);
	
}
