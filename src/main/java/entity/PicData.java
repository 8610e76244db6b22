/*
 * A Serializable holder of four public string fields, used inside GongZHangDetailsData's pic_list.
 */
package entity;

import java.io.Serializable;

public class PicData implements Serializable {

	private static final long serialVersionUID = 1L;
	public String picdesc;
	public String picUrl;
	public String state;
	public String picId;
}
