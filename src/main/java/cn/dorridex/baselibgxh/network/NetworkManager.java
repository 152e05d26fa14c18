package cn.dorridex.baselibgxh.network;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the Volley form params. The token is the MD5 (lower-case hex) of the params sorted by key
 * and joined as "k1=v1&k2=v2"; it uses no secret, so the same params always give the same token.
 */
public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    private NetworkManager() {
    }

    /**
     * Nothing to prepare: the token needs no context. FutureApi calls this once at start-up.
     */
    public static void init(Context context) {
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * An empty map gives the MD5 of "".
     */
    public String getPostToken(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime ships MD5.
            throw new IllegalStateException(e);
        }
    }
}
