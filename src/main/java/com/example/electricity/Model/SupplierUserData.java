package com.example.electricity.Model;

/**
 * The agent's personal info has the same shape as a user's.
 */
public class SupplierUserData extends MyInfoData {
}
