/*
 * Callable that, when called, returns the result of the project manager's saveCoverImage.
 */
package com.norvero.shapicalx;

import java.util.concurrent.Callable;

public final class ResultCallable implements Callable
{
    private final ProjectManager host;

    public ResultCallable(ProjectManager host)
    {
        this.host = host;
    }

    @Override
    public final Object call()
    {
        return this.host.saveCoverImage();
    }
}
