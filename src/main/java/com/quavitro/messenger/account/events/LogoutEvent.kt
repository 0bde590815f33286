package com.quavitro.messenger.account.events

// The user asked to log out from the account tab; ConnectivityController logs out.
class LogoutEvent
