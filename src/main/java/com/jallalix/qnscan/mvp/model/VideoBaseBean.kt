package com.jallalix.qnscan.mvp.model

/**
 * Result of the video-type request that HomeView receives; it carries no fields yet.
 */
class VideoBaseBean
