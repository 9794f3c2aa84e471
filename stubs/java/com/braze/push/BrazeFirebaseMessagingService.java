/*
 * Stand-in for the Braze SDK's push service (not served by a public registry): a messaging
 * service that would hand pushes and tokens to the marketing SDK, which isn't part of this build.
 */
package com.braze.push;

import com.google.firebase.messaging.FirebaseMessagingService;

public class BrazeFirebaseMessagingService extends FirebaseMessagingService {
}
