/*
 * Checks the token-managed request path. A call made with a rejected token comes back ok, and
 * afterwards the current token has been replaced by a fresh one got with the account stored in
 * `SPUtils`. The second test switches the stored account between rounds and checks which user the
 * next login returns.
 */
package com.quavenor.michelia.tool.retrofithttp;

import com.quavenor.michelia.BackendTest;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.application.MainApplication;
import com.quavenor.michelia.entity.BaseEntity;
import com.quavenor.michelia.entity.UserInfoBean;
import com.quavenor.michelia.model.IMessageModelImpl;
import com.quavenor.michelia.utils.SPUtils;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class TokenRefreshTest extends BackendTest {

    @Test
    public void staleTokenLogsInAgainWithSavedAccountAndRetries() {
        // The stored user name and password are what the test expects the refreshed login to use.
        SPUtils.put(MainApplication.getContext(), "userName", "13800000000");
        SPUtils.put(MainApplication.getContext(), "pwd", "123456");
        BaseEntity reply = messagesWithStaleToken();

        assertTrue(reply.getMessage(), reply.isOk());
        String token = AppCurrentUser.getInstance().getToken();
        assertFalse(token.isEmpty());
        assertNotEquals("stale-token", token);
    }

    private static BaseEntity messagesWithStaleToken() {
        // Setting a token the backend does not know makes the first attempt of the call fail.
        AppCurrentUser.getInstance().setToken("stale-token");
        Map<Object, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        params.put("type", 1);

        // `blockingFirst` waits for the first value the transformed stream emits, which here must
        // be the reply after the retry.
        return (BaseEntity) TokenManagerDef.work(() -> new IMessageModelImpl().getUserMessageList(params))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .blockingFirst();
    }

    @Test
    public void everyExpiryRefreshesWithTheAccountSavedAtThatTime() {
        // Each pair is a phone number and the user id its login must return.
        for (String[] account : new String[][]{{"13800000000", "1001"}, {"13800001901", "1901"}}) {
            SPUtils.put(MainApplication.getContext(), "userName", account[0]);
            SPUtils.put(MainApplication.getContext(), "pwd", "123456");
            // Two rounds per account check that a second expiry also recovers, not only the first.
            for (int expiry = 1; expiry <= 2; expiry++) {
                BaseEntity reply = messagesWithStaleToken();
                assertTrue(account[0] + " expiry " + expiry + ": " + reply.getMessage(), reply.isOk());
            }
            // Logging in after the account was switched must return that account's id, for example
            // 1901 for the second number, and not the id of the account saved earlier.
            BaseEntity<UserInfoBean> login = TokenLoader.getInstance().getNetTokenLocked().blockingFirst();
            assertEquals(account[1], login.getData().getUser().getId());
        }
    }
}
