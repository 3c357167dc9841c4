package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the Cocos2d-x JS bridge: there is no script engine, so each call is printed and kept. */
public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    public static void evalString(String js) {
        System.out.println("script <- " + js);
        calls.add(js);
    }
}
