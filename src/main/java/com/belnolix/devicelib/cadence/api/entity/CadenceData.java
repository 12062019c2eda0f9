/*
 * Pairs one parsed CSC reading with the rates derived from it, so both travel as one value. Both
 * fields are set once in the constructor and are only read afterwards.
 */
package com.belnolix.devicelib.cadence.api.entity;

/**
 * 一次踏频数据：原始值和算出的转速
 */
public class CadenceData {

    private CadencePrimitivEntity primitivEntity;
    private CadenceSportEntity sportEntity;

    public CadenceData(CadencePrimitivEntity primitivEntity, CadenceSportEntity sportEntity) {
        this.primitivEntity = primitivEntity;
        this.sportEntity = sportEntity;
    }

    public CadencePrimitivEntity getPrimitivEntity() {
        return primitivEntity;
    }

    public CadenceSportEntity getSportEntity() {
        return sportEntity;
    }
}
