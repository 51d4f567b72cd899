// Stand-in for Firebase Auth's AuthResult (com.google.firebase:firebase-auth is not served): the result of a
// successful local sign-in; the app reads nothing from it.
package com.google.firebase.auth;

public class AuthResult {
}
