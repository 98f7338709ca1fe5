package com.vellavel.game.util;

/**逻辑回调(子类按需重写其中一个方法)*/
public class LogicalHandleCallBack {

	/**无参回调*/
	public void updateHandle() { }

	/**携带接收者与数据的回调*/
	public void updateHandleObject(Object recv, Object... objs) { }
}
