/*
 * Enumerates the supported device kinds, each with a display name and a numeric index; toString
 * joins them as index, underscore, name, so Scale prints "2_Scale".
 */
package com.belnolix.devicelib.base.entity;

public enum DeviceType {

	Tracker("Tracker",1),Scale("Scale",2),HRMonitor("HRMonitor",3),Cadence("Cadence",4),Jump("Jump",5),
	ArmBand("ArmBand",6),KettleBell("KettleBell",7),BikeComputer("BikeComputer",8),HubConfig("HubConfig",9),Boxing("Boxing",10) ;
	private String name ;
	private int index ;

	DeviceType(String name , int index){
		this.name = name ;
		this.index = index ;

	}

	@Override
	public String toString() {
		return index+"_"+name;
	}


}
