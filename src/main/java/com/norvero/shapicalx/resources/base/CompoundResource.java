/*
 * Groups resources under one MIXED-context entry and sorts them by where they must be cleared.
 * Both getters walk the list in insertion order, collecting OGL or APP members and descending into
 * nested MIXED members through ResourceProvider. Clearing the compound itself does nothing and
 * returns false, leaving callers to clear the members the getters return.
 */
package com.norvero.shapicalx.resources.base;

import android.content.Context;

import com.norvero.shapicalx.resources.base.contexts.ResourceProvider;
import com.norvero.shapicalx.resources.base.enums.ResourceContext;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CompoundResource extends ResourceBase implements ResourceProvider{

    private static final long serialVersionUID = 6462085186096510472L;

    private LinkedList<ResourceBase> _resources = new LinkedList<>();

    @Override
    public boolean clear(Context context) {
        // No member is touched here, and false marks the compound itself as not cleared.
        return false;
    }

    public void addResource(ResourceBase res){
        // Null entries are dropped, so the getters never meet a null member.
        if (res != null)
            _resources.add(res);
    }

    public boolean isEmpty(){
        return _resources.isEmpty();
    }

    public List<ResourceBase> getResource(){
        return _resources;
    }

    @Override
    public ResourceContext getResourceContext() {
        return ResourceContext.MIXED;
    }

    @Override
    public List<ResourceBase> getOGLContextResources() {
        List<ResourceBase> result = new ArrayList<>();
        for (ResourceBase res : _resources)
            switch (res.getResourceContext())
            {
                case OGL:
                    result.add(res);
                    break;
                case MIXED:
                    // A MIXED member is cast to ResourceProvider, so it must implement that
                    // interface or this throws ClassCastException. Example: a compound holding
                    // texture T and a nested compound with FBO F yields [T, F] here.
                    result.addAll(((ResourceProvider)res).getOGLContextResources());
            }
        return result;
    }

    @Override
    public List<ResourceBase> getAppContextResources() {
        List<ResourceBase> result = new ArrayList<>();
        for (ResourceBase res : _resources)
            switch (res.getResourceContext())
            {
                case APP:
                    result.add(res);
                    break;
                case MIXED:
                    result.addAll(((ResourceProvider)res).getAppContextResources());
            }
        return result;
    }
}
