// Stand-in for cocos2d-x's Cocos2dxLuaJavaBridge (no Lua runs here): what Lua would receive is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString " + luaFunctionId + ": " + value);
        return 0;
    }
}
