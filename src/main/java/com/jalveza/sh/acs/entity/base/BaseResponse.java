package com.jalveza.sh.acs.entity.base;

import java.io.Serializable;

public class BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int CODE_SUCCESS = 200;
	/**
	 * 是否成功
	 */
	public boolean success;

	/**
	 * 当前返回内容所属的APP名称
	 */
	public String app;

	/**
	 * 对于返回结果是列表的接口，该字段表示结果总数，否则可能为空
	 */
	public int total;

	/**
	 * 如果{@code success == false}，这里是错误信息
	 */
	private String message;
	/**
	 * 返回状态码，这和success效果一样
	 */
	public int code;

	/**
	 * 用于get List的时候返回下一页的url
	 */
	public String nextUrl;

	/**
	 * 可能用到的用户token
	 */
	public String token;

	public String value;

	/**
	 * @see #success
	 * @see #code
	 */
	public boolean isSuccess() {
		// Either signal counts. Code 200 with success false, or success true with another code,
		// both report success.
		return (code == CODE_SUCCESS || success);
	}

	/**
	 * @see #message
	 */
	public String getMessage() {
		// Never returns null, so callers can show the message without a check.
		if (message == null)
			return "";
		return message;
	}
}
