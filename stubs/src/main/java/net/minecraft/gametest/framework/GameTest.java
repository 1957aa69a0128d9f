// Stand-in for Minecraft: marks a GameTest method (template, timeout in ticks).
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    String m_177046_() default "";

    int m_177042_() default 100;
}
