package com.jalveza.sh.acs.entity.base;

/**
 * The standard response wrapper.
 */
public class ObjectResponse<T> extends BaseResponse {
	/**
	 * Fixed so serialized copies stay readable. data must itself be serializable at runtime.
	 */
	private static final long serialVersionUID = 8769633619020221888L;

	/**
	 * 用于返回请求必要的数据对象本身，可能是列表，也可能是javabean
	 */
	public T data;
}
