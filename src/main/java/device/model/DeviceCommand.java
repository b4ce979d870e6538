/*
 * Command value holding a code and a parameter, built only through static factories: withParam
 * uses code 7 with the given parameter, while codeOne to codeFour use codes 1 to 4 with parameter
 * 0.
 */
package device.model;

public class DeviceCommand {
    private int code;

    private int param;

    /**
     * subCode and extra are accepted but not kept, so getSubCode and getExtra return 0, which is
     * what every factory passes.
     */
    private DeviceCommand(int code, int param, int subCode, int extra){
        this.code=code;
        this.param=param;
    }

    public int getSubCode(){
        return 0;
    }

    public int getExtra(){
        return 0;
    }
    public static DeviceCommand withParam(int param){
        return new DeviceCommand(7,param,0,0);
    }
    public static DeviceCommand codeTwo(){
        return new DeviceCommand(2,0,0,0);
    }
    public static DeviceCommand codeOne(){
        return new DeviceCommand(1,0,0,0);
    }
    public static DeviceCommand codeThree(){
        return new DeviceCommand(3,0,0,0);
    }
    public static DeviceCommand codeFour(){
        return new DeviceCommand(4,0,0,0);
    }

    public int getCode() {
        return this.code;
    }

    public int getParam() {
        return this.param;
    }
}
