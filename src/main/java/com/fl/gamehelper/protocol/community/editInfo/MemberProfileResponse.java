/*
 * Wraps the reply to a profile edit but reads nothing from it, so it exposes no fields of its own.
 */
package com.fl.gamehelper.protocol.community.editInfo;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

public class MemberProfileResponse extends FlResponseBase {

    public MemberProfileResponse(DataCollection dataSource) {
        super(dataSource);
    }

    @Override
    protected void fetchData() {
    }
}
