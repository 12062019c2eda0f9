/*
 * Builds a Dispatcher for a DeviceType by pairing the matching controller subclass with the
 * matching protocol, both specific to that device family. Every controller is created with the
 * shared context from FitBleKit.getContext(), and the Dispatcher constructor then wires the pair
 * together and runs initProtocol. Ten types have a case. A null type, or any DeviceType constant
 * without a case, yields null, so callers must check the result. Each call builds a new
 * controller, protocol and dispatcher; nothing is cached or shared between calls.
 */
package com.belnolix.devicelib.base.dispatcher;

import com.belnolix.devicelib.FitBleKit;
import com.belnolix.devicelib.armband.control.ArmBandController;
import com.belnolix.devicelib.armband.protocol.ArmBandProtocol;
import com.belnolix.devicelib.base.control.manage.BleController;
import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.base.protocol.CommonProtocol;
import com.belnolix.devicelib.bikecomputer.control.BikeComputerController;
import com.belnolix.devicelib.bikecomputer.protocol.BikeComputerProtocol;
import com.belnolix.devicelib.boxing.control.BoxingController;
import com.belnolix.devicelib.boxing.protocol.BoxingProtocol;
import com.belnolix.devicelib.cadence.control.CadenceController;
import com.belnolix.devicelib.cadence.protocol.CadenceProtocol;
import com.belnolix.devicelib.heartrate.control.HeartRateMonitorController;
import com.belnolix.devicelib.heartrate.protocol.HeartRateMonitorProtocol;
import com.belnolix.devicelib.hubconfig.control.HubConfigController;
import com.belnolix.devicelib.hubconfig.protocol.HubConfigProtocol;
import com.belnolix.devicelib.jump.control.JumpController;
import com.belnolix.devicelib.jump.protocol.JumpProtocol;
import com.belnolix.devicelib.kettlebell.control.KettleBellController;
import com.belnolix.devicelib.kettlebell.protocol.KettleBellProtocol;
import com.belnolix.devicelib.scale.control.ScaleController;
import com.belnolix.devicelib.scale.protocol.ScaleProtocol;
import com.belnolix.devicelib.tracker.control.TrackerController;
import com.belnolix.devicelib.tracker.protocol.TrackerProtocol;

public class DispatcherFactory {

    /**
     * 根据设备类型，生产相应的分发调动器，
     *
     * @param deviceType
     * @return Dispatcher
     */
    public static Dispatcher newInstance(DeviceType deviceType) {
        // Switching on a null enum throws a NullPointerException, so this guard turns a null type
        // into a null result instead.
        if (deviceType == null) {
            return null;
        }
        // Stays null unless a case below matches, which makes a missing case show up as a null
        // return rather than an exception.
        Dispatcher dispatcher = null;
        BleController controller;
        CommonProtocol protocol;
        switch (deviceType) {
            case Scale:
                // Each branch follows the same three steps. A new device type needs its own case
                // with its controller and protocol; without one the factory returns null for it.
                controller = new ScaleController(FitBleKit.getContext());
                protocol = new ScaleProtocol();
                dispatcher = new Dispatcher(controller, protocol);
                break;
            case Tracker:
                controller = new TrackerController(FitBleKit.getContext());
                protocol = new TrackerProtocol();
                dispatcher = new Dispatcher(controller, protocol);
                break;
            case HRMonitor:
                controller = new HeartRateMonitorController(FitBleKit.getContext());
                protocol = new HeartRateMonitorProtocol();
                dispatcher = new Dispatcher(controller, protocol);
                break;
            case Cadence:
                controller = new CadenceController(FitBleKit.getContext());
                protocol = new CadenceProtocol();
                dispatcher = new Dispatcher(controller, protocol);
                break;
            case Jump:
                controller = new JumpController(FitBleKit.getContext());
                protocol = new JumpProtocol();
                dispatcher = new Dispatcher(controller, protocol);
                break;
            case ArmBand:
                controller = new ArmBandController(FitBleKit.getContext());
                protocol = new ArmBandProtocol();
                dispatcher = new Dispatcher(controller, protocol);
                break;
            case KettleBell:
                controller = new KettleBellController(FitBleKit.getContext());
                protocol = new KettleBellProtocol();
                dispatcher = new Dispatcher(controller, protocol);
                break;
            case BikeComputer:
                controller = new BikeComputerController(FitBleKit.getContext());
                protocol = new BikeComputerProtocol();
                dispatcher = new Dispatcher(controller, protocol);
                break;
            case HubConfig:
                controller = new HubConfigController(FitBleKit.getContext());
                protocol = new HubConfigProtocol();
                dispatcher = new Dispatcher(controller, protocol);
                break;
            case Boxing:
                controller = new BoxingController(FitBleKit.getContext());
                protocol = new BoxingProtocol();
                dispatcher = new Dispatcher(controller, protocol);
                break;
        }
        // A new Dispatcher whose controller and protocol are already linked, or null as described
        // above.
        return dispatcher;
    }
}
