/*
 * Stand-in for the Cocos2d-x Lua bridge (not this project's code): there is no Lua engine, so what
 * Lua would receive is logged under the tag "Lua".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Lua", value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i("Lua", "release function " + luaFunctionId);
        return 0;
    }
}
