/*
 * Stand-in for the Getui push SDK's GTCmdMessage (com.igexin.sdk.message), which is not served.
 * The stand-in sends no command results, so it carries nothing.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
