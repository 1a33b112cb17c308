/*
 * Converter applied to the envelope's result value before it reaches onResponsSuccess.
 */
package com.app.network;

/**
 * 对返回结果集定制转换规则
 *
 */
public interface IResultInfo {
	public Object getData(Object o) throws Exception;
}
