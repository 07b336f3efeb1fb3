package com.example.electricity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.electricity.AppTest;
import com.example.electricity.R;

import org.junit.Test;

public class LoginJobsTest extends AppTest {

    @Test
    public void emptyUserNameAsksForItAndSendsNothing() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btnLogin);
        settle();
        assertEquals("请输入用户名", toast());
        assertTrue(server.requested().isEmpty());
    }
}
