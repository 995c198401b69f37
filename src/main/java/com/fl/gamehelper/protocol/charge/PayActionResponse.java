/*
 * Reply to the pay request: decryption uses the caller's key, and since fetchData adds nothing,
 * only code, tips and order_id are read, by PayResponse.
 */
package com.fl.gamehelper.protocol.charge;

import com.fl.gamehelper.protocol.charge.base.Encryption;

/**
 * 支付请求的响应
 */
public class PayActionResponse extends PayResponse {

    public PayActionResponse(String aEncryptKey) {
        // 设置请求加密/解密对象
        encrypt_decrypt_function = new Encryption(aEncryptKey, "aes4567812345aIv");
    }

    @Override
    protected void fetchData() {
    }
}
