package com.jalrivo.forestdepartment.Bean;

/**
 * A user of the app. UpdateProfile only declares a list of them.
 */
public class User {
}
