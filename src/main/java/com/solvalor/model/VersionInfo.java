package com.solvalor.model;

/**
 * Plain holder: string fields default to null and isNew to 0.
 */
public class VersionInfo {
	public String version; // 可见的版本标签
	public String versionCode; // 版本号
	public String desc; // 版本简介
	public String changeTime; // 版本更新时间
	public String changeLog; // 更新日志
	public String signature; // 签名
	public int isNew; // 是否是新版本
	public String url; // 下载地址
}
