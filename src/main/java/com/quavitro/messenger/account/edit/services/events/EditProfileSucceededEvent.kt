package com.quavitro.messenger.account.edit.services.events

// The edited profile was saved.
class EditProfileSucceededEvent
