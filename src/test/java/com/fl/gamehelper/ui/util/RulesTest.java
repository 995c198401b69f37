/*
 * Checks ToolsUtil's account, password and phone-or-e-mail rules by example. It also checks that
 * an emoticon code, turned into an image by EmoticonUtil, comes back as the same code through
 * ParseMsgUtil.
 */
package com.fl.gamehelper.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;

import com.fl.gamehelper.ui.util.emoticon.EmojiParser;
import com.fl.gamehelper.ui.util.emoticon.EmoticonUtil;
import com.fl.gamehelper.ui.util.emoticon.ParseMsgUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account, password and phone-or-e-mail rules, and the emoticon round trip. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void accountAndPasswordRules() {
        // Accounts: "player_01" passes. A leading digit, a space, 3 characters ("abc") or 21
        // characters all fail.
        assertTrue(ToolsUtil.checkAccount("player_01"));
        assertFalse(ToolsUtil.checkAccount("1player"));
        assertFalse(ToolsUtil.checkAccount("abc"));
        assertFalse(ToolsUtil.checkAccount("a23456789012345678901"));
        assertFalse(ToolsUtil.checkAccount("play er"));

        // Passwords: 7 characters with a symbol pass. 5 characters, 17 characters or a space fail.
        assertTrue(ToolsUtil.checkPassword("s3cret!"));
        assertFalse(ToolsUtil.checkPassword("12345"));
        assertFalse(ToolsUtil.checkPassword("with space"));
        assertFalse(ToolsUtil.checkPassword("12345678901234567"));
    }

    @Test
    public void phoneOrEmailDecidesWhereTheCodeGoes() {
        // An 11-digit number starting with 1 passes, and a 10-digit one starting with 2 fails. An
        // e-mail needs a dotted domain.
        assertTrue(ToolsUtil.checkPhoneAndEmail("13800138000"));
        assertTrue(ToolsUtil.checkPhoneAndEmail("player@mail.example.com"));
        assertFalse(ToolsUtil.checkPhoneAndEmail("2380013800"));
        assertFalse(ToolsUtil.checkPhoneAndEmail("player@mail"));
        // getPopenType gives "1" for a phone and "2" for an e-mail. getCheckType turns "-1" into
        // "0" and "5" into "1".
        assertEquals("1", ToolsUtil.getPopenType("13800138000"));
        assertEquals("2", ToolsUtil.getPopenType("player@mail.example.com"));
        assertEquals("0", ToolsUtil.getCheckType("-1"));
        assertEquals("1", ToolsUtil.getCheckType("5"));
    }

    @Test
    public void emoticonBecomesAnImageAndGoesBackAsItsCode() {
        Context context = RuntimeEnvironment.getApplication();
        // The flEmoji group holds eight codes, and each must map to a non-zero drawable id.
        ArrayList<String> codes = EmojiParser.getInstance(context).getEmoMap().get("flEmoji");
        assertEquals(8, codes.size());
        for (String code : codes) {
            assertTrue(code, EmoticonUtil.getEmoticonResId(code, context) != 0);
        }
        SpannableStringBuilder text = new SpannableStringBuilder("hi ");
        // formatFaces wraps a code as HTML whose image the getter resolves. convertToMsg turns
        // each image back into its code and keeps plain text, so order and spacing survive. An
        // unknown code gives 0.
        text.append(Html.fromHtml(EmoticonUtil.formatFaces(codes.get(1)), EmoticonUtil.getImageGetter(context), null));
        text.append(" and ");
        text.append(Html.fromHtml(EmoticonUtil.formatFaces(codes.get(0)), EmoticonUtil.getImageGetter(context), null));
        assertEquals("hi " + codes.get(1) + " and " + codes.get(0), ParseMsgUtil.convertToMsg(text, context));
        assertEquals(0, EmoticonUtil.getEmoticonResId("[no such face]", context));
    }
}
