/*
 * Reads the customer-service address, the FAQ address and which page to open first.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 客服地址响应: the service page, the FAQ page and which one shows first.
 */
public class ClientUrlResponse extends FlResponseBase {

    /** 客服页面地址 */
    public String clientUrl;
    /** 常见问题页面地址 */
    public String faqUrl;
    /** 首先显示哪个页面: "faq" for the FAQ */
    public String firstShow;

    public ClientUrlResponse(DataCollection dataSource) {
        super(dataSource);
    }

    @Override
    protected void fetchData() {
        clientUrl = iRootJsonNode.optString("clientUrl", null);
        faqUrl = iRootJsonNode.optString("faqUrl", null);
        // Unlike the two addresses, firstShow is never null after this, because a missing key
        // gives an empty string.
        firstShow = iRootJsonNode.optString("firstShow", "");
    }
}
