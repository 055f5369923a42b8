package com.moe.moeteacher.social.reply.api;

import com.moe.moeteacher.data.reply.D;

/**
 * Payload under the SendSocialMessage reply's "d" key: only the common response id and message.
 */
public class SendSocialMessageD extends D {
}
