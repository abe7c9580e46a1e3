/*
 * Holds the relative path for the request that fetches public resources.
 */
package com.bratezo.yilingdoctor.myresource.request;

public class ResourceMothed {
	public static final String URL_RESOURCE_PUBLIC = "/resource/public";// 获取公共资源
}
