// Stand-in for Firebase App Check's AppCheckProviderFactory (firebase-appcheck is not served): the type
// FirebaseAppCheck.installAppCheckProviderFactory takes.
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}
