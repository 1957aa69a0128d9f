// Stand-in for Forge: an anonymous subclass names the capability type through its type argument.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    String getType() {
        Type arg = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return arg instanceof ParameterizedType p ? p.getRawType().getTypeName() : arg.getTypeName();
    }
}
