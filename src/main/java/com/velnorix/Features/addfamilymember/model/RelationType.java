/*
 * Serializable holder of a relation's id and its type label. Both are strings that default to
 * empty, so the getters return non-null unless a setter or the two-argument constructor passes
 * null.
 */
package com.velnorix.Features.addfamilymember.model;

import java.io.Serializable;

public class RelationType implements Serializable {

    private String relation_id = "";
    private String relationType = "";

    /**
     * Keeps both empty-string defaults.
     */
    public RelationType() {
    }

    public RelationType(String relation_id, String relationType) {
        this.relation_id = relation_id;
        this.relationType = relationType;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }


    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

}
