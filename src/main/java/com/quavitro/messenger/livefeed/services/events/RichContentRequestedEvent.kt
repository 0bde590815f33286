package com.quavitro.messenger.livefeed.services.events

import com.quavitro.messenger.core.common.ui.activities.UploadFile

/**
 * Fired when a rich content capture is requested
 */
class RichContentRequestedEvent(val uploadFile: UploadFile)
