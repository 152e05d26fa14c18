package cn.dorridex.baselibgxh.network.entity;

/**
 * The server error type the requests use when the caller names no other.
 */
public class DefaultMamahaoServerError extends MamaHaoServerError {
}
