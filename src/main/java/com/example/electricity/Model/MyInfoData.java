/*
 * Holds account, username, phone and email strings, each returned unchanged by its getter;
 * SupplierUserData reuses this same shape.
 */
package com.example.electricity.Model;

public class MyInfoData {
    private String account;
    private String username;
    private String phone;
    private String email;

    public String getAccount() {
        return account;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
