/*
 * Four public string fields with no methods; callers read and write them directly.
 */
package entity;

public class GongZhangZuoPinData {//作品

	public String picUrl;
	public String content;
	public String fengge;
	public String name;

}
