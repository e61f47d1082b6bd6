package lib.common.model.tree;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class Tree<I, N extends Node<I>>{
    private List<N> rootNode;
    private Map<I, N> buildMap;
    
    public Tree(){
        rootNode = new LinkedList<N>();
        buildMap = new HashMap<I, N>();
    }
    
    public N getRoot(){
        // An empty tree or a forest has a count other than 1 and throws.
        if(rootNode.size() != 1){
            throw new IllegalStateException(
                    String.format("found %s root nodes instead of 1.", rootNode.size()));
        }
        
        return rootNode.get(0);
    }

    public N getNode(I childId){
        // The same id always yields the same node, created on first lookup.
        N child = buildMap.get(childId);
        if(child == null){
            child = createNode(childId);
            buildMap.put(childId, child);
        }
        
        return child;
    }
    
    protected abstract N createNode(I id);

    /**
     * links the child node under the parent node; a parent that has no parent of its own is kept as a root candidate
     */
    public Tree<I, N> build(I childId, I parentId) {
        N child = getNode(childId);
        // This uses equals. If the child was added as a root earlier, it is dropped now.
        rootNode.remove(child);// the child gets a parent, so it is no longer a root
        
        // link this node in
        N parent = getNode(parentId);
        child.setParent(parent);
        // A parent becomes a root only while it has no parent. If it is linked as a child later,
        // it is removed from the roots again.
        if(parent.getParent() == null && !rootNode.contains(parent)){
            rootNode.add(parent);
        }
        
        return this;
    }
}
