/*
 * Maps one int index to another; implementations define the mapping.
 */
package com.belrotor.page;

public interface IndexMapper
{
	int map (int index);
}
