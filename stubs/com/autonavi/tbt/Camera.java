// Stand-in for the navigation engine's camera item: the engine stand-in knows no cameras.
package com.autonavi.tbt;

public class Camera {
}
