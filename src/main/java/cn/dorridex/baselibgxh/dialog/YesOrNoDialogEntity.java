/*
 * Plain holder for a yes-or-no dialog's title and its cancel and OK button labels, all public and
 * mutable.
 */
package cn.dorridex.baselibgxh.dialog;

public class YesOrNoDialogEntity {

	public String title;
	public String btnCancelLabel;
	public String btnOkLabel;

	public YesOrNoDialogEntity(String title, String btnCancelLabel,
			String btnOkLabel) {
		super();
		this.title = title;
		this.btnCancelLabel = btnCancelLabel;
		this.btnOkLabel = btnOkLabel;
	}
	
	
}
