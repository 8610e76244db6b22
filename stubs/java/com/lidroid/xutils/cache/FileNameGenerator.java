package com.lidroid.xutils.cache;

/** Stand-in for xUtils' FileNameGenerator: names the disk cache file of a picture URL. */
public interface FileNameGenerator {
	String generate(String url);
}
