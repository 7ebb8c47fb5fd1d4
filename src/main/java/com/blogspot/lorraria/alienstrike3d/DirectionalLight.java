package com.blogspot.lorraria.alienstrike3d;

// Declared as a field by GameRenderer and AlienSentry, never used.
public class DirectionalLight {
}
