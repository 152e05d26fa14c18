package cn.dorridex.baselibgxh.network.entity;

/**
 * Failure reported by the server itself: an envelope whose "success" is "0". msg is the server's
 * text for the user.
 */
public class MamaHaoServerError {

    public String msg;
}
