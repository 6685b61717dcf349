// Stand-in for the uni-app host SDK: a module the host destroys with its page.
package io.dcloud.feature.uniapp.common;

public abstract class UniDestroyableModule extends UniModule {
    public abstract void destroy();
}
