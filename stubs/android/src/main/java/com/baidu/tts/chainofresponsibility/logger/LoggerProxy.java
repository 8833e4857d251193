// Stand-in for the Baidu TTS SDK's LoggerProxy (com.baidu.tts.chainofresponsibility.logger): the
// stand-in engine writes no log, so the switch does nothing.
package com.baidu.tts.chainofresponsibility.logger;

public class LoggerProxy {
    public static void printable(boolean printable) {
    }
}
